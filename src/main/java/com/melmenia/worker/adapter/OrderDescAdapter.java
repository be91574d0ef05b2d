/*
 * Binds a list of room curtain entries to order-detail rows in reverse list order: row position p
 * reads list index size-p-1, and that same reversed index is what getItemId returns and what the
 * view-details and delete callbacks receive. The setters store flags and listeners that getView
 * reads on every bind, so they must be set before the list is shown or be followed by
 * notifyDataSetChanged. Each bind inflates a new row and fills it from the entry's fill-in status,
 * curtain type, window type, style and layering codes. It then loads the product image with Glide.
 */
package com.melmenia.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melmenia.worker.R;
import com.melmenia.worker.config.Global;
import com.melmenia.worker.interface_all.OnDeleteClickListener;
import com.melmenia.worker.interface_all.OnLookDescClickListener;
import com.melmenia.worker.model.RoomDesc;

import java.util.List;

public class OrderDescAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; rows walk it from its last element back to its first.
	 */
	private List<RoomDesc.DataBean> dataBeanList;
	private Context mCtx;
	/**
	 * Shows or hides the whole view-details bar; onlyLookDesc only matters while this is true.
	 */
	private boolean showLookDesc;
	private OnLookDescClickListener onLookDescClick;
	private boolean onlyLookDesc;
	private boolean isShowInstallCost;
	private OnDeleteClickListener onDeleteClickListener;
	/**
	 * Starts false, so the install cost block stays hidden unless setInstallOrder(true) is called.
	 */
	private boolean isInstallOrder=false;
	/**
	 * isShowInstallCost is stored here, but install cost visibility in getView follows
	 * isInstallOrder.
	 */
	public OrderDescAdapter(List<RoomDesc.DataBean> dataBeanList, Context mCtx,boolean isShowInstallCost) {
		this.dataBeanList = dataBeanList;
		this.mCtx = mCtx;
		this.isShowInstallCost=isShowInstallCost;

	}

	public void setInstallOrder(boolean installOrder) {
		isInstallOrder = installOrder;
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	/**
	 * lookDesc控制查看详情栏是否显示，onlyLookDesc为true时隐藏删除按钮
	 */
	public void setShowLookDesc(boolean lookDesc,boolean onlyLookDesc) {
		// Both values are read only inside getView, so a change shows on already visible rows
		// after the list rebinds.
		showLookDesc = lookDesc;
		this.onlyLookDesc=onlyLookDesc;
	}

	public void setOnLookDescClick(OnLookDescClickListener onLookDescClick) {
		this.onLookDescClick=onLookDescClick;
	}

	@Override
	public int getCount() {
		return dataBeanList.size();
	}

	@Override
	public Object getItem(int position) {

		// Reverses the position, e.g. with 5 entries position 0 returns index 4 and position 4
		// returns index 0.
		return dataBeanList.get(dataBeanList.size()-position-1);
	}

	@Override
	public long getItemId(int position) {
		// Returns the same reversed index as getItem, not the raw position.
		return dataBeanList.size()-position-1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RoomDesc.DataBean dataBean = dataBeanList.get(dataBeanList.size()-position-1);
		ViewHolder viewHolder = new ViewHolder();
		// The passed convertView is replaced by a newly inflated row, so every row starts from the
		// layout's default visibilities and the branches below only change what differs from those
		// defaults.
		convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_order_desc, null);
		viewHolder.goodsId = convertView.findViewById(R.id.goodsId);
		viewHolder.room = convertView.findViewById(R.id.room);
		viewHolder.special = convertView.findViewById(R.id.special);
		viewHolder.style = convertView.findViewById(R.id.style);
		viewHolder.cloth = convertView.findViewById(R.id.cloth);
		viewHolder.type = convertView.findViewById(R.id.type);
		viewHolder.width_cloth_and_yarn = convertView.findViewById(R.id.width_cloth_and_yarn);//布+纱
		viewHolder.height_cloth_and_yarn = convertView.findViewById(R.id.height_cloth_and_yarn);//布+纱

		viewHolder.width_cloth = convertView.findViewById(R.id.width_cloth);//布
		viewHolder.height_cloth = convertView.findViewById(R.id.height_cloth);

		viewHolder.width_yarn = convertView.findViewById(R.id.width_yarn);//纱
		viewHolder.height_yarn = convertView.findViewById(R.id.height_yarn);

		viewHolder.width_liantou = convertView.findViewById(R.id.width_liantou);//帘头
		viewHolder.lookDesc = convertView.findViewById(R.id.lookDesc);
		viewHolder.goodsImg = convertView.findViewById(R.id.img);

		viewHolder.cloth_and_yarn_layout = convertView.findViewById(R.id.cloth_and_yarn_layout);
		viewHolder.cloth_layout = convertView.findViewById(R.id.cloth_layout);
		viewHolder.yarn_layout = convertView.findViewById(R.id.yarn_layout);
		viewHolder.liantou_layout = convertView.findViewById(R.id.liantou_layout);
		viewHolder.hasData = convertView.findViewById(R.id.hasData);

		viewHolder.style_name=convertView.findViewById(R.id.style_name);
		viewHolder.lookDesc_layout = convertView.findViewById(R.id.lookDesc_layout);
		viewHolder.deleteRoom = convertView.findViewById(R.id.deleteRoom);
		viewHolder.price=convertView.findViewById(R.id.price);
		viewHolder.install_cost=convertView.findViewById(R.id.install_cost);
		viewHolder.price=convertView.findViewById(R.id.price);
		// For install orders the price field shows getInstallPrice with a currency suffix;
		// otherwise the price text keeps its layout default while the cost block is hidden.
		if (isInstallOrder) {
			viewHolder.install_cost.setVisibility(View.VISIBLE);//显示安装费用
			viewHolder.price.setText(dataBean.getInstallPrice()+"元");
		} else {
			viewHolder.install_cost.setVisibility(View.GONE);//隐藏安装费用
		}
		viewHolder.goodsId.setText(dataBean.getGoodsId() + "");
		//判断是否填写信息，页面显示对应的信息
		if (dataBean.getIstianxie() == 0) {
			viewHolder.lookDesc.setText("填写信息");
		} else if (dataBean.getIstianxie() == 1) {//选择完信息，显示查看详情
			viewHolder.lookDesc.setText("查看详情");
			if (dataBean.getType() == 0) {//布艺帘
				viewHolder.type.setText("布艺帘");
				viewHolder.style_name.setText("款式:");
				//判断是定制的窗型，还是系统的窗型
				if (dataBean.getSpecial() == 0) {//0,标准
					viewHolder.special.setVisibility(View.GONE);
					viewHolder.hasData.setVisibility(View.VISIBLE);
					// Style codes 0 to 2 map to fixed labels; code 3 picks its label from
					// getShadeHead, e.g. shadeHead 1 gives the valance label and 0 the
					// pleat-or-hook label; any other code leaves the style text unset.
					if (dataBean.getStyle() == 0) {
						viewHolder.style.setText("打孔款");
					} else if (dataBean.getStyle() == 1) {
						viewHolder.style.setText("韩褶款");
					} else if (dataBean.getStyle() == 2) {
						viewHolder.style.setText("挂钩款");
					} else if (dataBean.getStyle() == 3) {
						//款式,0:打孔款；1：韩褶款;2:挂钩款,3:帘头款或者韩褶或者是挂钩款
						viewHolder.style.setText( dataBean.getShadeHead() == 1?"帘头款":"韩褶或挂钩款");
					}
					// The valance row, with its width from getTouwide, appears only when shadeHead
					// is 1.
					if (dataBean.getShadeHead() == 0) {
						viewHolder.liantou_layout.setVisibility(View.GONE);
					} else if (dataBean.getShadeHead() == 1) {
						viewHolder.liantou_layout.setVisibility(View.VISIBLE);
						viewHolder.width_liantou.setText(dataBean.getTouwide()+"");
					}
				} else if (dataBean.getSpecial() == 1) {
					viewHolder.special.setVisibility(View.VISIBLE);
					viewHolder.hasData.setVisibility(View.GONE);
					viewHolder.room.setText(dataBean.getLocationContent());
				}
				//是否分层，0:普通；1：纱；2：布+纱
				if (dataBean.getStructure() == 0) {
					viewHolder.yarn_layout.setVisibility(View.GONE);
					viewHolder.cloth.setVisibility(View.VISIBLE);
					viewHolder.width_cloth.setText(dataBean.getBuwide() + "");
					viewHolder.height_cloth.setText(dataBean.getBuhigh() + "");
				} else if (dataBean.getStructure() == 1) {
					viewHolder.cloth_layout.setVisibility(View.GONE);
					viewHolder.width_yarn.setText(dataBean.getShawide() + "");
					viewHolder.height_yarn.setText(dataBean.getShahigh() + "");
				} else if (dataBean.getStructure() == 2) {
					// In the merged case the single size block takes its values from the cloth
					// dimensions, getBuwide and getBuhigh.
					if (dataBean.getInstallCase() == 1) {//布和纱连在一起
						viewHolder.cloth_layout.setVisibility(View.GONE);
						viewHolder.yarn_layout.setVisibility(View.GONE);
						viewHolder.cloth_and_yarn_layout.setVisibility(View.VISIBLE);
						viewHolder.width_cloth_and_yarn.setText(dataBean.getBuwide() + "");
						viewHolder.height_cloth_and_yarn.setText(dataBean.getBuhigh() + "");
					} else {//布和纱分开
						viewHolder.cloth_layout.setVisibility(View.VISIBLE);
						viewHolder.yarn_layout.setVisibility(View.VISIBLE);
						viewHolder.cloth_and_yarn_layout.setVisibility(View.GONE);
						viewHolder.width_cloth.setText(dataBean.getBuwide() + "");
						viewHolder.height_cloth.setText(dataBean.getBuhigh() + "");
						viewHolder.width_yarn.setText(dataBean.getShawide() + "");
						viewHolder.height_yarn.setText(dataBean.getShahigh() + "");
					}
				}
			} else if (dataBean.getType() == 1) {//成品帘
				viewHolder.type.setText("成品帘");
				viewHolder.style_name.setText("安装方式:");
				if (dataBean.getSpecial() == 0) {//0,标准
					viewHolder.special.setVisibility(View.GONE);
					viewHolder.hasData.setVisibility(View.VISIBLE);
				} else if (dataBean.getSpecial() == 1) {
					viewHolder.special.setVisibility(View.VISIBLE);
					viewHolder.hasData.setVisibility(View.GONE);
				}
				viewHolder.style.setText(dataBean.getPinstallSite());
				viewHolder.cloth.setVisibility(View.GONE);
				viewHolder.yarn_layout.setVisibility(View.GONE);
				viewHolder.liantou_layout.setVisibility(View.GONE);
				viewHolder.width_cloth.setText(dataBean.getWide() + "");
				viewHolder.height_cloth.setText(dataBean.getHigh() + "");
			}
		}
		// A null merchant image falls back to the sample image; either path is prefixed with
		// Global.PicBaseURL, and a failed load shows img_default.
		if(dataBean.getMerchantsImg()==null){
			Glide.with(mCtx).load(Global.PicBaseURL +dataBean.getSampleImg()).error(R.mipmap.img_default).into(viewHolder.goodsImg);
		}else{
			Glide.with(mCtx).load(Global.PicBaseURL +dataBean.getMerchantsImg()).error(R.mipmap.img_default).into(viewHolder.goodsImg);
		}

		// Runs for every entry whatever its status, so the room name is filled even for rows still
		// waiting on information.
		viewHolder.room.setText(dataBean.getLocationContent());
		viewHolder.lookDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the reversed list index, so the callback can index dataBeanList directly
				// without undoing the display order.
				onLookDescClick.OnLookDescClick(dataBeanList.size()-position-1);
			}
		});
		viewHolder.deleteRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClickListener.OnDeleteClick(dataBeanList.size()-position-1);

			}
		});
		// Delete visibility is set only while the details bar is shown; with the bar hidden the
		// delete button sits inside a gone parent anyway.
		if (showLookDesc) {
			viewHolder.lookDesc_layout.setVisibility(View.VISIBLE);
			if(onlyLookDesc){
				viewHolder.deleteRoom.setVisibility(View.GONE);
			}else{
				viewHolder.deleteRoom.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.lookDesc_layout.setVisibility(View.GONE);
		}


		return convertView;
	}

	private class ViewHolder {
		private TextView goodsId;
		private TextView room;
		private TextView special;
		private TextView style;
		private TextView cloth;
		private TextView type;
		private TextView width_cloth_and_yarn, height_cloth_and_yarn;
		private TextView width_cloth, height_cloth;
		private TextView width_yarn, height_yarn;
		private TextView width_liantou;
		private TextView lookDesc;
		private ImageView goodsImg;
		private LinearLayout cloth_and_yarn_layout;
		private LinearLayout cloth_layout;
		private LinearLayout yarn_layout;
		private LinearLayout liantou_layout;
		private LinearLayout hasData;
		private TextView style_name;
		private LinearLayout lookDesc_layout;
		private TextView deleteRoom;
		private TextView price;
		private LinearLayout install_cost;
	}

}
