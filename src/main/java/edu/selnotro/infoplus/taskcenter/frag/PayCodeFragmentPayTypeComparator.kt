package edu.selnotro.infoplus.taskcenter.frag

import edu.selnotro.infoplus.taskcenter.adapter.PayCodeType

// orders pay types by ascending index
class PayCodeFragmentPayTypeComparator : Comparator<PayCodeType> {
    /**
     * Equal indexes compare as 0, so a stable sort keeps their input order.
     */
    override fun compare(a: PayCodeType, b: PayCodeType): Int = compareValues(a.index, b.index)
}
