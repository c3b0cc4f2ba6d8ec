/*
 * Recommendation config node whose resource list nests child configs, forming a tree.
 */
package edu.selnotro.infoplus.taskcenter.bean

data class RecommendConfig(
    val url: String,
    val size: Float,
    val hash: String,
    val recommend: String,
    val resource: List<RecommendConfig>,
    val webUrlSwitch: String?
)
