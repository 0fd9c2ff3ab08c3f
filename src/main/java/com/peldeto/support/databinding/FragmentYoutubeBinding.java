package com.peldeto.support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.peldeto.support.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * Unlike the other bindings, appBar and toolbar may be null, and the root stays a plain View with
 * no cast, so any root type is accepted.
 */
public final class FragmentYoutubeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final AppBarLayout appBar;

  @Nullable
  public final MaterialToolbar toolbar;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private FragmentYoutubeBinding(@NonNull View rootView, @Nullable AppBarLayout appBar,
      @Nullable MaterialToolbar toolbar, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYoutubeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // App bar and toolbar are optional in this layout
      id = R.id.app_bar_layout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);

      // id is reassigned here before the only break, so the exception can only ever name player.
      id = R.id.player;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      return new FragmentYoutubeBinding(rootView, appBar, toolbar, youtubePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
