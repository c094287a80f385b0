/*
 * Shows the first-run guide as a swipeable pager: picture pages followed by one final page that
 * embeds the login protocol container. Opening the activity records in preferences that the guide
 * has been shown. A page indicator image follows the selected page. The activity closes itself
 * when a login success event arrives on the bus, which it listens to from onCreate until
 * onDestroy.
 */
package com.baidu.duer.superapp.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.duer.superapp.oversea.R;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.utils.PrefsHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserGuideActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    private ImageView indicatorImage;
    /**
     * One icon per pager position. Its length must equal the adapter's page count (three images
     * plus the protocol page, four in all), or onPageSelected would index past the end.
     */
    private int[] indicatorIcons = {R.drawable.app_user_guide_indicator1, R.drawable.app_user_guide_indicator2,
            R.drawable.app_user_guide_indicator3, R.drawable.app_user_guide_indicator4};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_guide_activity);

        ViewPager guideViewPager = findViewById(R.id.guideViewPager);
        guideViewPager.setAdapter(new GuidePagerAdapter());
        guideViewPager.addOnPageChangeListener(this);

        indicatorImage = findViewById(R.id.ivIndicator);
        EventBus.getDefault().register(this);

        // Written on every creation, before the user has swiped or agreed to anything.
        PrefsHelper.putValue(this, "key_user_guide_shown", Boolean.TRUE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For example, selecting position 3, the protocol page, shows the fourth indicator icon.
        indicatorImage.setImageResource(indicatorIcons[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class GuidePagerAdapter extends PagerAdapter {
        private int[] pageImageIds = {R.drawable.app_user_guide_first_img, R.drawable.app_user_guide_second_img,
                R.drawable.app_user_guide_third_img};

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One extra page beyond the images: with three images the count is 4, and position 3
            // is the protocol page.
            return pageImageIds.length + 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView;
            // The last page hosts the login protocol container
            if (position == getCount() - 1) {
                LayoutInflater.from(container.getContext()).inflate(R.layout.app_user_guide_protocol_item, null);
                // The container is built fresh each time this position is instantiated, and its
                // view becomes the page. The cast fails if the registry returns another container
                // type.
                BaseContainer container1 = (LoginProtocolContainer) Skeleton.getInstance().generateContainer("app.login_protocol", null);
                // Assumes the pager's context is the hosting FragmentActivity.
                itemView = container1.onCreateView((FragmentActivity) container.getContext(), null, null, null);
                container1.onCreate();
            } else {
                itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.app_user_guide_item, null);
                ImageView pageImageView = itemView.findViewById(R.id.guideImageview);
                pageImageView.setImageResource(pageImageIds[position]);
            }
            container.addView(itemView);
            return itemView;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }
}
