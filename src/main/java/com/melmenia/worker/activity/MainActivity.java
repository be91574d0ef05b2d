/*
 * Hosts the main screen as four swipeable pages under an icon tab strip, with the top bar title
 * following the selected page. initView wires an APSTSViewPager to FragmentAdapter. The adapter
 * builds each page's fragment once, keeps it in a field, and supplies the tab labels and normal
 * and selected icons by position. Title changes come from a listener added to the pager itself;
 * the activity's own page-change callbacks are registered on the tab strip but are empty.
 */
package com.melmenia.worker.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.melmenia.worker.R;
import com.melmenia.worker.fragment.FirstFragment;
import com.melmenia.worker.fragment.FourthFragment;
import com.melmenia.worker.fragment.SecondFragment;
import com.melmenia.worker.fragment.ThirdFragment;
import com.melmenia.worker.main.BaseActivity;
import com.melmenia.worker.manager.AppManager;
import com.melmenia.worker.utils.update.UpdateInfo;
import com.melmenia.worker.views.APSTSViewPager;
import com.melmenia.worker.views.Bar.UpdateApkBar;
import com.melmenia.worker.views.TopBarBuilder;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * 四个导航按钮
	 */
	private final int VIEW_FIRST = 0;// 第一个导航
	private final int VIEW_SECOND = 1;// 第二个导航
	private final int VIEW_THIRD = 2;// 第三个导航
	private final int VIEW_FOURTH = 3;// 第四个导航
	/**
	 * VIEW_FIRST to VIEW_FOURTH are positions 0 to 3 used by every switch below; VIEW_SIZE is both
	 * the page count and the exclusive bound of the range checks.
	 */
	private final int VIEW_SIZE = 4;// 界面总数

	/**
	 * APSTSViewPager 中的View控件
	 */
	public com.lhh.apst.library.AdvancedPagerSlidingTabStrip mAPSTS;
	private APSTSViewPager mVp;


	/**
	 * 4个fragment
	 */
	private FirstFragment firstFragment;
	private SecondFragment secondFragment;
	private ThirdFragment thirdFragment;
	private FourthFragment fourthFragment;

	private TopBarBuilder topBarBuilder;


	private UpdateApkBar updateApkBar;

	private UpdateInfo updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);//设置当前的视图是activity_main.xml

		initView();
	}




	private void initView() {

		// The title for page 0 is set here because the listener below only reacts to later
		// selections.
		topBarBuilder = new TopBarBuilder(findViewById(R.id.title_main)).setTitle("可接订单");
		mAPSTS = (com.lhh.apst.library.AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
		mVp = (APSTSViewPager) findViewById(R.id.vp);

		// A limit of 4 is more than the three neighbours any page can have, so all four fragments
		// are created and kept once the pager lays out.
		mVp.setOffscreenPageLimit(VIEW_SIZE);//设置选项卡页面缓存
		mVp.setAdapter(new FragmentAdapter(getSupportFragmentManager()));//设置适配器

		mAPSTS.setTabBackground(R.color.white);//设置选择卡背景色为白色

		// The adapter is set first because the strip builds its tabs from the pager's adapter.
		mAPSTS.setViewPager(mVp);

		// The activity's callbacks registered here are empty; the title logic lives in the
		// listener added to mVp below.
		mAPSTS.setOnPageChangeListener(this);//监听选项
		// 监听 页面的变化 修改 标题
		mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (position == VIEW_FIRST) {
					topBarBuilder.setTitle("可接订单");
				} else if (position == VIEW_SECOND) {
					topBarBuilder.setTitle("已接订单");

				} else if (position == VIEW_THIRD) {
					topBarBuilder.setTitle("已完成订单");

				} else if (position == VIEW_FOURTH) {
					topBarBuilder.setTitle("我的");

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Implements IconTabProvider so the strip draws an icon per tab, switching between getPageIcon
	 * and getPageSelectIcon.
	 */
	public class FragmentAdapter extends FragmentStatePagerAdapter implements com.lhh.apst.library.AdvancedPagerSlidingTabStrip.IconTabProvider {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment is created on first request and the same instance is returned
			// afterwards. Null is returned only outside 0..3, which getCount keeps the pager from
			// asking for.
			if (position >= VIEW_FIRST && position < VIEW_SIZE) {
				switch (position) {
				case VIEW_FIRST:
					if (null == firstFragment) {
						firstFragment = new FirstFragment();
					}
					return firstFragment;
				case VIEW_SECOND:
					if (null == secondFragment){
						secondFragment = new SecondFragment();
					}
					return secondFragment;
				case VIEW_THIRD:
					if (null == thirdFragment) {
						thirdFragment = new ThirdFragment();
					}
					return thirdFragment;
				case VIEW_FOURTH:
					if (null == fourthFragment) {
						fourthFragment = new FourthFragment();
					}
					return fourthFragment;
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			return VIEW_SIZE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position >= VIEW_FIRST && position < VIEW_SIZE) {
				switch (position) {
				case VIEW_FIRST:
					return "可接";
				case VIEW_SECOND:
					return "已接";
				case VIEW_THIRD:
					return "已完成";
				case VIEW_FOURTH:
					return "我的";
				}
			}
			return null;
		}

		@Override
		public Integer getPageIcon(int index) {
			if (index >= VIEW_FIRST && index < VIEW_SIZE) {
				switch (index) {
				case VIEW_FIRST:
					return R.mipmap.can_get_order_one;
				case VIEW_SECOND:
					return R.mipmap.has_get_order_one;
				case VIEW_THIRD:
					return R.mipmap.has_complete_order_one;
				case VIEW_FOURTH:
					return R.mipmap.my_one;
				}
			}
			return 0;
		}

		@Override
		public Integer getPageSelectIcon(int index) {
			// Uses the same positions as getPageIcon, pairing each icon with its selected variant,
			// e.g. position 1 gives has_get_order_one normally and has_get_order_two when
			// selected.
			if (index >= VIEW_FIRST && index < VIEW_SIZE) {
				switch (index) {
				case VIEW_FIRST:
					return R.mipmap.can_get_order_two;
				case VIEW_SECOND:
					return R.mipmap.has_get_order_two;
				case VIEW_THIRD:
					return R.mipmap.has_complete_order_two;
				case VIEW_FOURTH:
					return R.mipmap.my_two;
				}
			}
			return 0;
		}

		@Override
		public Rect getPageIconBounds(int position) {
			return null;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Left empty because page selection is handled by the listener added in initView.
	 */
	@Override
	public void onPageSelected(int position) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
