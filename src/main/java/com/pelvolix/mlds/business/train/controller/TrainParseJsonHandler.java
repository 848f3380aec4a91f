/*
 * Parses a class-detail JSON string into a TrainClassDetail bean through JsonUtils and adds no
 * checks of its own.
 */
package com.pelvolix.mlds.business.train.controller;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.JsonUtils;

public class TrainParseJsonHandler {
	public static TrainClassDetail parseJson(String json) {
		return JsonUtils.parseToObjectBean(json, TrainClassDetail.class);
	}
}
