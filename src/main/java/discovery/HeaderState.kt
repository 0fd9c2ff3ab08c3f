package discovery

import androidx.annotation.StringRes
import com.peldeto.support.features.discovery.viewmodel.WelcomeAction

/**
 * The Discovery tab's welcome header: the title is formatted with titleArg; the button shows only
 * when both buttonRes and action are set.
 */
data class HeaderState(
    @StringRes val titleRes: Int,
    val titleArg: String?,
    @StringRes val subtitleRes: Int,
    @StringRes val buttonRes: Int?,
    val action: WelcomeAction?
)
