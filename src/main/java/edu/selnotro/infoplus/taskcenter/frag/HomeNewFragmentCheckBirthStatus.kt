package edu.selnotro.infoplus.taskcenter.frag

/**
 * Overwrites isBirth with the view model's latest answer on every call.
 */
private suspend fun HomeNewFragment.checkBirthStatus() {
    isBirth = mViewModel.checkBirth()
}

/**
 * Run when the home page is pulled to refresh.
 */
internal suspend fun onRefreshLoad(fragment: HomeNewFragment) = fragment.checkBirthStatus()
