/*
 * Declares one operation taking a callback name and data for JavaScript evaluation.
 */
package edu.selnotro.infoplus.taskcenter.webmini

interface WebPageEndpoint {
    fun evaluateJavascript(callback: String?, data: String?)
}
