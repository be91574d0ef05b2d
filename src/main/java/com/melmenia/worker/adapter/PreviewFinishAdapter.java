/*
 * Binds a list of special-window entries to rows of item_preview_finish in list order, reusing
 * recycled rows through a ViewHolder stored as the row's tag. Each bind writes the entry's text
 * fields and attaches a new horizontal ImgAdapter over its images. A tap on an image is forwarded
 * to the listener from setOnFinishImgOnClickListener as the image index, the row position and the
 * constant 1.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmenia.worker.R;
import com.melmenia.worker.interface_all.OnFinishImgOnClickListener;
import com.melmenia.worker.interface_all.OnImgClickListener;
import com.melmenia.worker.model.PreviewFinishData;

import java.util.List;

public class PreviewFinishAdapter extends BaseAdapter {
	private Context mCtx;
	private List<PreviewFinishData.DataBean.SpecialsBean> datas;
	private OnFinishImgOnClickListener onFinishImgOnClickListener;

	/**
	 * The image click handler calls this listener directly, so it needs to be set before rows are
	 * shown.
	 */
	public void setOnFinishImgOnClickListener(OnFinishImgOnClickListener onFinishImgOnClickListener) {
		this.onFinishImgOnClickListener = onFinishImgOnClickListener;
	}

	public PreviewFinishAdapter(Context mCtx, List<PreviewFinishData.DataBean.SpecialsBean> datas) {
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
		// Views are looked up only for newly inflated rows; a reused row gets its holder back from
		// the tag, so every field below is rewritten to replace the previous entry's values.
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
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		viewHolder.remark.setText(specialsBean.getRemark());
		viewHolder.windowOpenType.setText(specialsBean.getWindow());
		viewHolder.installPars.setText(specialsBean.getAccessoriesType());
		viewHolder.installType.setText(specialsBean.getPinstallSite());
		// Converted with String.valueOf so the numeric size is shown as its digits.
		viewHolder.wide.setText(String.valueOf(specialsBean.getWide()));
		viewHolder.high.setText(String.valueOf(specialsBean.getHigh()));
		// A new adapter and layout manager are built on every bind, replacing whatever strip a
		// reused row held.
		ImgAdapter clothImgAdapter = new ImgAdapter(specialsBean.getImgs(), mCtx);
		viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false));
		viewHolder.recyclerView.setAdapter(clothImgAdapter);
		clothImgAdapter.setOnImgClickListener(new OnImgClickListener() {
			@Override
			public boolean OnImgClick(int which) {
				// which is the image index inside the strip, position is the captured row
				// position, and 1 tags the tap as coming from this image strip.
				onFinishImgOnClickListener.OnFinishImgOnClick(which,position,1);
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
	}
}
