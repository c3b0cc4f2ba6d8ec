/*
 * Declares an androidx FileProvider subclass under its own class name, with no added behavior.
 */
package edu.selnotro.infoplus.taskcenter.util.coco

import androidx.core.content.FileProvider

class CoCoFileProvider : FileProvider()
