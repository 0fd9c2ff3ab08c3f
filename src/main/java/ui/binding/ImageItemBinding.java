/*
 * Binds a layout whose single view is an AppCompatImageView, exposed both as the root and as
 * deviceImage; inflate builds it from a layout resource and passes the result to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.peldeto.support.R;

public final class ImageItemBinding implements ViewBinding {
   private final AppCompatImageView rootView;

   public final AppCompatImageView deviceImage;

   private ImageItemBinding(AppCompatImageView rootView, AppCompatImageView deviceImage) {
      this.rootView = rootView;
      this.deviceImage = deviceImage;
   }

   @Override
   public AppCompatImageView getRoot() {
      return this.rootView;
   }

   public static ImageItemBinding bind(View rootView) {
      if (rootView == null) {
         throw new NullPointerException("rootView");
      }

      // The root view is also the bound image
      return new ImageItemBinding((AppCompatImageView)rootView, (AppCompatImageView)rootView);
   }

   public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflated against parent but not attached to it, so the layout params come from parent;
      // attachment, when requested, happens through addView below.
      View root = inflater.inflate(R.layout.hmd_device_image_view, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }
}
