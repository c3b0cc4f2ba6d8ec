package edu.selnotro.infoplus.taskcenter.act

/**
 * Saving the order failed: handled like a failed favorites request; the screen stays open.
 */
internal typealias UpdateCollectError = CollectErrorHandler
