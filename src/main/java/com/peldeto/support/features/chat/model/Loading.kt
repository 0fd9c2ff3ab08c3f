/*
 * Chat state without data, declared as an object, so one shared instance serves every use.
 */
package com.peldeto.support.features.chat.model

object Loading : ChatState()
