package edu.selnotro.infoplus.taskcenter.bean

import edu.selnotro.infoplus.taskcenter.net.entity.ProfilePo

/**
 * cardType defaults to 0 and inUse to false when omitted. Equality and hashCode include the var
 * fields user, faceType, cardType and inUse, so changing them changes the hash.
 */
data class CardInfo(
    var user: ProfilePo,      /** owner of this card */
    val cardNo: String,       /** account id who binds the card */
    val cardId: String,       /** id of the card */
    val bankNo: String,       /** bank account number of the card */
    val expireDate: String,   /** expire date of the card */
    val cardBalance: Double,  /** card inner currency value */
    val transBalance: Double, /** bank asset transferrable */
    val lost: Boolean,        /** lost status of the card */
    val frozen: Boolean,      /** freeze status of the card */
    var faceType: String,     /** photo type */
    val faceSubType: String,  /** photo sub type */
    var cardType: Int = 0,

    /** if the card in user's profile */
    var inUse: Boolean = false
)
