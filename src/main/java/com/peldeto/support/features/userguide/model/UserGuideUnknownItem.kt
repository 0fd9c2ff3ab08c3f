/*
 * A UserGuideItem subtype with no fields and no @Serializable annotation, so it carries no data.
 */
package com.peldeto.support.features.userguide.model

class UserGuideUnknownItem() : UserGuideItem()
