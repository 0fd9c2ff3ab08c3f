/*
 * Registers the chat feature's Koin dependencies. The view model is created fresh for each
 * request, while the repository, chat service and info store are single shared instances. Koin
 * resolves each get() lazily, so the order of declarations does not matter.
 */
package com.peldeto.support.features.chat

import app.chat.storage.ChatInfoStore
import app.chat.storage.ChatRepository
import com.peldeto.support.features.appcontent.network.ContentfulService
import com.peldeto.support.features.chat.network.FreshChatService
import com.peldeto.support.features.chat.viewmodel.ChatViewModel
import com.peldeto.support.features.profile.network.ProfileService
import org.koin.dsl.module
import session.LoginRepository
import android.content.Context

val chatModule = module {
    // A factory builds a new ChatViewModel for each injection, but each one uses the same
    // singleton ChatRepository.
    factory {
        ChatViewModel(
                get<ChatRepository>(),
                get<FreshChatService>(),
                get<LoginRepository>(),
                get<ProfileService>()
        )
    }
    single {
        ChatRepository(
                get<ChatInfoStore>(),
                get<ContentfulService>()
        )
    }
    // Shares the ChatRepository instance with ChatViewModel.
    single {
        FreshChatService(
                get<Context>(),
                get<ChatRepository>()
        )
    }
    single { ChatInfoStore(get<Context>()) }
}

/**
 * Java callers see this function as chatModuleOf().
 */
@JvmName("chatModuleOf")
fun getChatModule() = chatModule
