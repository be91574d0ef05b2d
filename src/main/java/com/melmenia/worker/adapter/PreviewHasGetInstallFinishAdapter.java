/*
 * Binds special-window entries in list order to item_preview_finish rows, like
 * PreviewFinishAdapter, but each row has two horizontal image strips: the entry's images and its
 * install images. Rows are reused through a ViewHolder tag, so each bind sets the strips'
 * visibility explicitly. Taps reach the listener as (image index, row position, 1) from the first
 * strip and (image index, row position, 2) from the second. When an entry reports no install
 * images, getView calls addImg on the entry before building the second strip, so the entry itself
 * is changed.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnFinishImgOnClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;
import com.melmenia.worker.model.PreviewFinishData;

import java.util.List;

public class PreviewHasGetInstallFinishAdapter extends BaseAdapter {
	private Context mCtx;
	private List<PreviewFinishData.DataBean.SpecialsBean> datas;
	/**
	 * Shared by both strips' click handlers in every row; set it before rows are shown.
	 */
	private OnFinishImgOnClickListener onFinishImgOnClickListener;

	public void setOnFinishImgOnClickListener(OnFinishImgOnClickListener onFinishImgOnClickListener) {
		this.onFinishImgOnClickListener = onFinishImgOnClickListener;
	}

	public PreviewHasGetInstallFinishAdapter(Context mCtx, List<PreviewFinishData.DataBean.SpecialsBean> datas) {
		this.mCtx = mCtx;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids follow list order rather than the data.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final PreviewFinishData.DataBean.SpecialsBean specialsBean=datas.get(position);
		// The extra strip and its two label layouts are looked up only once per inflated row;
		// reused rows take them from the tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(mCtx).inflate(R.layout.item_preview_finish, null);
			viewHolder.windowOpenType=convertView.findViewById(R.id.windowOpenType);
			viewHolder.installType=convertView.findViewById(R.id.installType);
			viewHolder.installPars=convertView.findViewById(R.id.installPars);
			viewHolder.wide=convertView.findViewById(R.id.wide);
			viewHolder.high=convertView.findViewById(R.id.high);
			viewHolder.remark=convertView.findViewById(R.id.remark);
			viewHolder.recyclerView=convertView.findViewById(R.id.recyclerView);
			viewHolder.recyclerView1=convertView.findViewById(R.id.recyclerView1);
			viewHolder.installCase_layout1=convertView.findViewById(R.id.installCase_layout1);
			viewHolder.installCase_layout=convertView.findViewById(R.id.installCase_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		viewHolder.remark.setText(specialsBean.getRemark());
		viewHolder.windowOpenType.setText(specialsBean.getWindow());
		viewHolder.installPars.setText(specialsBean.getAccessoriesType());
		viewHolder.installType.setText(specialsBean.getPinstallSite());
		viewHolder.wide.setText(String.valueOf(specialsBean.getWide()));
		viewHolder.high.setText(String.valueOf(specialsBean.getHigh()));
		// With no images the first strip and its label are hidden, e.g. an entry with 0 images
		// shows only its text fields and the install strip.
		if(specialsBean.getImgs().size()==0){
			viewHolder.recyclerView.setVisibility(View.GONE);
			viewHolder.installCase_layout.setVisibility(View.GONE);
		}else{
			// 复用的条目可能被之前的无图条目隐藏
			viewHolder.recyclerView.setVisibility(View.VISIBLE);
			viewHolder.installCase_layout.setVisibility(View.VISIBLE);
		}
		// A new adapter and horizontal layout manager are created per bind, so a reused row never
		// keeps the previous entry's images.
		ImgAdapter clothImgAdapter = new ImgAdapter(specialsBean.getImgs(), mCtx);
		viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
		viewHolder.recyclerView.setAdapter(clothImgAdapter);
		clothImgAdapter.setOnImgClickListener(new OnImgClickListener() {
			@Override
			public boolean OnImgClick(int which) {
				// Code 1 marks a tap in the entry's own image strip, matching what
				// PreviewFinishAdapter sends.
				onFinishImgOnClickListener.OnFinishImgOnClick(which,position,1);
				return false;
			}
		});

		// The check runs on every bind, and addImg("camera.png") changes the data bean itself, so
		// the entry is added only while getInstallImgs() reports zero items and remains on the
		// bean afterward.
		if(specialsBean.getInstallImgs().size()==0){
			specialsBean.addImg("camera.png");
		}
		ImgAdapter completeClothImgAdapter=new ImgAdapter(specialsBean.getInstallImgs(),mCtx);
		viewHolder.recyclerView1.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
		// The install strip and its label are always made visible, because a reused row may come
		// from any earlier binding.
		viewHolder.installCase_layout1.setVisibility(View.VISIBLE);
		viewHolder.recyclerView1.setVisibility(View.VISIBLE);
		viewHolder.recyclerView1.setAdapter(completeClothImgAdapter);
		completeClothImgAdapter.setOnImgClickListener(new OnImgClickListener() {
			@Override
			public boolean OnImgClick(int which) {
				// Code 2 lets the shared listener tell an install image tap apart from a tap in
				// the first strip, which sends 1.
				onFinishImgOnClickListener.OnFinishImgOnClick(which,position,2);
				return false;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView windowOpenType;
		private TextView installType;
		private TextView installPars;
		private TextView wide;
		private TextView high;
		private TextView remark;
		private RecyclerView recyclerView;
		private RecyclerView recyclerView1;
		private LinearLayout installCase_layout1,installCase_layout;
	}
}
