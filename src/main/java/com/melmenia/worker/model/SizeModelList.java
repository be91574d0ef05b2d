/*
 * Wraps a list of SizeModel forms in one Serializable object so the set travels together.
 */
package com.melmenia.worker.model;

import java.io.Serializable;
import java.util.List;

public class SizeModelList implements Serializable{

	private List<SizeModel> datas;
	
	public List<SizeModel> getDatas() {
		return datas;
	}

	public void setDatas(List<SizeModel> datas) {
		this.datas = datas;
	}
}
