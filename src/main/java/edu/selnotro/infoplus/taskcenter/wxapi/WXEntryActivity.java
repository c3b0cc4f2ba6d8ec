/*
 * Inherits all response handling from EntryActivity unchanged and adds no members.
 */
package edu.selnotro.infoplus.taskcenter.wxapi;

public class WXEntryActivity extends EntryActivity {
}
