package qualevan.cordova.plugin;

/**
 * One photo type offered by the page: its key, sent back with the photo, and the label shown on
 * its tab.
 */
public class OptionsObject {
    public String key;
    public String value;
}
