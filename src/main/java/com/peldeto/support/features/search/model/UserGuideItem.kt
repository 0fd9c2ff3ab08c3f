/*
 * SearchItem subtype holding a title, click action and string topicId.
 */
package com.peldeto.support.features.search.model

data class UserGuideItem(
    override val title: String,
    override val onClick: () -> Unit,
    val topicId: String
) : SearchItem()
