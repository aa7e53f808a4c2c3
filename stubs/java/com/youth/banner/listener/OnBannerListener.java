// Replacement of com.youth.banner.listener.OnBannerListener: told the 0-based index of the tapped banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
