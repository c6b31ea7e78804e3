/*
 * Opens a content ad's app. An installed package is started through its launch intent from the
 * application context unless AppInfo.isLaunchBlocked reports it blocked, in which case nothing
 * happens. For a package that is not installed, AppUtils.openPlayStore is called instead.
 */
package app.server.list;

import android.view.View;

import ads.item.ContentAd;

import app.util2.AppUtils;

import app.base2.util.AppContext;
import app.base2.util.AppInfo;

public final class ContentAdClickListener implements View.OnClickListener {

   public final ContentAd contentAd;

   @Override
   public final void onClick(View v) {
      String pkg = this.contentAd.packageName;
      if (AppInfo.isInstalled(pkg)) {
         String packageName = this.contentAd.packageName;
         if (!AppInfo.isLaunchBlocked(packageName)) {
            AppContext.get().startActivity(AppUtils.getLaunchIntent(pkg, true));
         }
      } else {
         AppUtils.openPlayStore(AppContext.get(), this.contentAd.packageName);
      }

   }

   public ContentAdClickListener(ContentAd contentAd) {
      this.contentAd = contentAd;
   }
}
