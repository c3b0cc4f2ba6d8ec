/*
 * Collects linear gradients and groups of paths from an SVG stream fed through SAX, leaving them
 * in the gradients and gs lists. startDocument must run first because it creates both lists. Paths
 * are grouped under the id of the latest symbol, and a group is stored when a g closes right after
 * a path.
 */
package edu.selnotro.infoplus.taskcenter.util

import edu.selnotro.infoplus.taskcenter.bean.SvgG
import edu.selnotro.infoplus.taskcenter.bean.SvgLinearGradient
import edu.selnotro.infoplus.taskcenter.bean.SvgPath
import edu.selnotro.infoplus.taskcenter.bean.SvgStop
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class SaxSvgHandler : DefaultHandler() {
    lateinit var gradients: ArrayList<SvgLinearGradient>
    private var gradient: SvgLinearGradient? = null

    lateinit var gs: ArrayList<SvgG>
    private var g: SvgG? = null

    private var lastTag: String = ""
    private var tagName: String? = null

    private var curId: String = ""

    override fun startDocument() {
        gradients = ArrayList()
        gs = ArrayList()
    }

    @Throws(SAXException::class)
    override fun endDocument() {
        super.endDocument()
    }

    override fun startElement(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {

        when (localName) {
            "linearGradient" -> {
                gradient = SvgLinearGradient(
                    id = attributes.getValue("id"),
                    x1 = attributes.getValue("x1"),
                    y1 = attributes.getValue("y1"),
                    x2 = attributes.getValue("x2"),
                    y2 = attributes.getValue("y2")
                )
            }
            "symbol" -> {
                // Used as the id of every later path group until another symbol replaces it.
                curId = attributes.getValue("id")
            }
            "g" -> {
            }
            "path" -> {
                // lastTag is the last closed element, so a path that follows a closed path joins
                // the same group and any other predecessor starts a new one. For example, g, path,
                // path, then the g closing stores one group with two paths.
                if (lastTag != "path") {
                    g = SvgG(curId)
                }
                g?.paths?.run {
                    add(
                        SvgPath(
                            attributes.getValue("d"),
                            attributes.getValue("stroke"),
                            attributes.getValue("stroke-width"),
                            attributes.getValue("fill"),
                            attributes.getValue("fill-rule")
                        )
                    )
                }
            }
            "stop" -> {  //linear gradient
                gradient?.stops?.run {
                    // A stop outside a linearGradient is dropped because gradient is null there.
                    add(SvgStop(attributes.getValue("stop-color"), attributes.getValue("offset")))
                }
            }
        }
        tagName = localName
    }

    override fun endElement(uri: String, localName: String, qName: String) {
        when (localName) {
            "linearGradient" -> {
                gradient?.let {
                    gradients.add(it)
                    // Cleared so that stops after this gradient are not attached to it.
                    gradient = null
                }
            }
            "g" -> {
                // A g that closes after any other element, such as an empty g, adds nothing.
                if (lastTag == "path") {
                    //加入集合
                    g?.let {
                        gs.add(it)
                    }
                }
            }
        }
        lastTag = localName
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {}

}
