/*
 * Defines the recent screen's two sides: the presenter loads recent items using the media
 * controller, and the view receives the finished list.
 */
package com.ralbetec.jalnoren.android.listen.recent;

import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.mvp.IPresenter;

import java.util.List;

public class RecentContract {
  interface Presenter extends IPresenter<RecentView> {
      /**
       * isShowLoading chooses between a full loading screen and a silent reload; the fragment
       * passes true on show and false on pull.
       */
      void getRecentInfo(boolean isShowLoading,MediaControllerCompat mediaControllerCompat);
  }

  interface RecentView extends BaseView{
      void showRecentList(List<RecentItem> list);
  }
}
