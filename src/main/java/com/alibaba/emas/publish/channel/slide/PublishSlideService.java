/*
 * Subscribes one product id to slide pushes and turns the pushed result map into a
 * PublishSlideResponse. parseResult looks up that product's ResultDO, copies its version, and
 * parses its peaExtra JSON string for a peaId, a list of update entries under "data", and a
 * peak-shaving block. The response is marked successful only when version, the update list and the
 * peak-shaving block are all set. A missing entry, a failed check and a thrown exception each give
 * their own code and message pair from Constants.
 */
package com.alibaba.emas.publish.channel.slide;

import com.alibaba.emas.publish.Constants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SlideData处理服务
 *
 */
public class PublishSlideService {
	
	/**
     * log
     */
    private final static String tag = "EPublish.Slide";
	
	/**
	 * 注册slideData订阅者
	 *
	 * @param productId
	 * @param subscriber
	 */
	public void registSlide(String productId, SlideSubscriber subscriber) throws Exception {
        // subscribe takes an array of product ids, so the single id is wrapped in a one-element
        // array.
        String[] productIds = new String[1];
        productIds[0] = productId;
        SlideLoad.getInstance().subscribe(productIds, subscriber);
    }
	
	/**
	 * 解析slideData
	 *
	 * @param productId
	 * @param result
	 * @return PublishSlideResponse
	 */
	public PublishSlideResponse parseResult(String productId, Map<String, ResultDO> result) throws Exception {
		PublishSlideResponse response = new PublishSlideResponse();
		// A null or empty map, or no entry for productId, returns a content-error response before
		// any parsing, so version and every other field stay at their defaults.
		if(null == result || result.size() <= 0 || result.get(productId) == null) {
			response.success = false;
			response.clientRetCode = Constants.slide_code_content_error;
			response.clientRetMsg = Constants.slide_msg_content_error;
			return response;
		}
		ResultDO resultD = result.get(productId);
		try {
			// hasUpdate becomes true only when "data" is a non-empty array; a missing key or an
			// empty array leaves it false and updateInfos unset.
			Boolean hasUpdate = false;
			response.version = resultD.version;	//version
			String data = resultD.peaExtra;
			String Ltag = "slide version is " + response.version + "slide response is " + data;
			// A string that is not a JSON object throws here and ends in the catch with the
			// parse-error code; a null result skips every block below, so the final check fails.
			JSONObject jsonObject = JSON.parseObject(data);
			if(null != jsonObject && jsonObject.containsKey("peaId"))
				response.peaId = jsonObject.getLongValue("peaId");	//peaId
			JSONArray updateJsonA;
			//update info
			if(null != jsonObject && jsonObject.containsKey("data")) {
				updateJsonA = jsonObject.getJSONArray("data");
				if(null != updateJsonA && updateJsonA.size() > 0) {
					hasUpdate = true;
					List<PublishSlideUpdateInfo> infos = new ArrayList<PublishSlideUpdateInfo>();
					for(int i = 0 ; i < updateJsonA.size(); i++) {
						PublishSlideUpdateInfo info = new PublishSlideUpdateInfo();
						// Each array element yields one info even when the element is null or
						// lacks keys, so the list is as long as the array, and absent keys leave
						// fields at their defaults.
						JSONObject uJsonO = updateJsonA.getJSONObject(i);
						if(null != uJsonO && uJsonO.containsKey("productId"))
							info.productId = uJsonO.getLongValue("productId");
						if(null != uJsonO && uJsonO.containsKey("applicationId"))
							info.applicationId = uJsonO.getLongValue("applicationId");
						if(null != uJsonO && uJsonO.containsKey("batchId"))
							info.batchId = uJsonO.getLongValue("batchId");
						if(null != uJsonO && uJsonO.containsKey("bizType"))
							info.bizType = uJsonO.getString("bizType");
						if(null != uJsonO && uJsonO.containsKey("version"))
							info.version = uJsonO.getString("version");
						if(null != uJsonO && uJsonO.containsKey("needSendMtop"))
							info.needSendMtop = uJsonO.getBooleanValue("needSendMtop");
						infos.add(info);
					}
					response.updateInfos = infos;
				}
			}
			response.hasUpdate = hasUpdate;
			//peakShaving
			if(null != jsonObject && jsonObject.containsKey("peakShaving")) {
				JSONObject peakJsonO = jsonObject.getJSONObject("peakShaving");
				if(null != peakJsonO) {
					PublishSlidePeakShaving peakShaving = new PublishSlidePeakShaving();
					// The timestamp is the local clock at parse time, not a value taken from the
					// payload.
					peakShaving.currentTimestamp = System.currentTimeMillis();
					if(peakJsonO.containsKey("version"))
						peakShaving.version = peakJsonO.getString("version");
					if(peakJsonO.containsKey("md5"))
						peakShaving.md5 = peakJsonO.getString("md5");
					if(peakJsonO.containsKey("bucket_cnt"))
						peakShaving.bucket_cnt = peakJsonO.getIntValue("bucket_cnt");
					if(peakJsonO.containsKey("batch_cnt"))
						peakShaving.batch_cnt = peakJsonO.getIntValue("batch_cnt");
					if(peakJsonO.containsKey("rate"))
						peakShaving.rate = peakJsonO.getDoubleValue("rate");
					if(peakJsonO.containsKey("interval"))
						peakShaving.interval = peakJsonO.getIntValue("interval");
					if(peakJsonO.containsKey("batchs")) {
						JSONArray peakJsonA = peakJsonO.getJSONArray("batchs");
						if(null != peakJsonA && peakJsonA.size() > 0) {
							// Entries are read as ints in order, so [3, 7] gives batchs [3, 7]; a
							// missing or empty array leaves batchs unset.
							List<Integer> batchs = new ArrayList<Integer>();
							for(int i = 0; i < peakJsonA.size(); i++) {
								batchs.add(peakJsonA.getIntValue(i));
							}
							if(batchs.size() > 0)
								peakShaving.batchs = batchs;
						}
					}
					response.peakShaving = peakShaving;
				}
			}
			//check
			if(null != response.version && null != response.updateInfos && null != response.peakShaving)
				response.success = true;
			else {
				// Reached when version, updateInfos or peakShaving is null; since updateInfos is
				// only set for a non-empty "data" array, a payload with no updates also ends here
				// as a check error, with hasUpdate false.
				response.success = false;
				response.clientRetCode = Constants.slide_code_parse_check_error;
				response.clientRetMsg = Constants.slide_msg_parse_check_error;
			}
		} catch(Exception e) {
			// Fields filled before the exception stay on the returned response, but success is
			// false and the parse-error code marks it.
			response.success = false;
			response.clientRetCode = Constants.slide_code_parse_error;
			response.clientRetMsg = Constants.slide_msg_parse_error;
			return response;
		}
		return response;
	}
	
	
}
