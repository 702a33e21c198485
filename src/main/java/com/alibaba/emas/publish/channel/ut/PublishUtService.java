/*
 * Reports update-flow events as counted monitoring points. regist declares one measure and
 * thirteen dimensions under a fixed page and monitor name, then sets a flag. sendData does nothing
 * until that flag is set. After that, it commits a count of 1 with each dimension taken from the
 * request, from the current formatted time, or "-" when the value is null. Both methods read the
 * same name fields, so a dimension name set in one is the key used in the other.
 */
package com.alibaba.emas.publish.channel.ut;

import android.annotation.SuppressLint;

import com.alibaba.emas.publish.Constants;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * UT日志服务
 *
 */
public class PublishUtService {

	/**
	 * UT日志维度
	 */
    private final String metricCount = "updateCount";
    /**
     * These three names are public and not final; changing one after regist makes sendData set a
     * key that differs from the one registered.
     */
    public String dimProductIdName = "productId";
    public String dimApplicationIdName = "applicationId";
    public String dimBatchIdName = "batchId";
    private final String dimBizName = "biz";
    private final String dimNoticeTypeName = "noticeType";
    private final String dimStageName = "stage";
    private final String dimActionName = "action";
    private final String dimTimeName = "uploadTime";
    private final String dimHashCodeName = "hashCode";
    private final String dimHitHashBatchName = "hitHashBatch";
    private final String dimSuccessName = "isSuccess";
    private final String dimErrorCodeName = "errorCode";
    private final String dimErrorMsgName = "errorMsg";
    /**
     * Written for any dimension whose value is null, so every registered dimension gets a value on
     * each commit.
     */
    private final String emptyDimValue = "-";
    
    /**
     * Set only after AppMonitor.register returns; if regist throws, it stays false and sendData
     * drops every event without error.
     */
    private Boolean hasRegist = false;
    
    @SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat formatter;
    /**
     * Yields a 24-hour local time to the second; the formatter built from it is created once in
     * the constructor and reused by every sendData call.
     */
    protected static String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss"; 
    
    public PublishUtService() {
    	formatter = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN);
    }
    
    /**
     * 注册UT日志
     * @throws Exception
     */
	public void regist() throws Exception{
		// The only measure; sendData always sets it to 1, so each commit counts one event.
		Set<String> measureSetNames = new HashSet<String>();
		measureSetNames.add(metricCount);
		MeasureSet measureSet = MeasureSet.create(measureSetNames);
		
		Set<String> dimensionSetNames = new HashSet<String>();
		dimensionSetNames.add(dimProductIdName);
		dimensionSetNames.add(dimApplicationIdName);
		dimensionSetNames.add(dimBatchIdName);
		dimensionSetNames.add(dimBizName);
		dimensionSetNames.add(dimNoticeTypeName);
		dimensionSetNames.add(dimStageName);
		dimensionSetNames.add(dimActionName);
		dimensionSetNames.add(dimTimeName);
		dimensionSetNames.add(dimHashCodeName);
		dimensionSetNames.add(dimHitHashBatchName);
		dimensionSetNames.add(dimSuccessName);
		dimensionSetNames.add(dimErrorCodeName);
		dimensionSetNames.add(dimErrorMsgName);
		// All thirteen names go into one set, and sendData assigns a value to each of them on
		// every call.
		DimensionSet dimensionSet = DimensionSet.create(dimensionSetNames);
		
		// Uses the same page and monitor constants that sendData commits to; the pair has to match
		// for commits to land on this definition.
		AppMonitor.register(Constants.ut_page_update, Constants.ut_monitor_update, measureSet, dimensionSet, true);
		hasRegist = true;
	}
	
	/**
	 * 发送UT日志
	 * @param request
	 * @throws Exception
	 */
	public void sendData(PublishUtRequest request) throws Exception {
		// A call made before regist, or after a regist that threw, returns here without
		// committing.
		if (!hasRegist) return;
		MeasureValueSet measureValueSet = MeasureValueSet.create();
		measureValueSet.setValue(metricCount, 1);
		DimensionValueSet dimensionValueSet = DimensionValueSet.create();
		
		// Every dimension below follows one rule: the request value when non-null, else "-".
		// request itself is not checked, so a null request throws NullPointerException here.
		if(request.dimProductIdValue != null)
			dimensionValueSet.setValue(dimProductIdName, request.dimProductIdValue);
		else dimensionValueSet.setValue(dimProductIdName, emptyDimValue);
		
		if(request.dimApplicationIdValue != null)
			dimensionValueSet.setValue(dimApplicationIdName, request.dimApplicationIdValue);
		else dimensionValueSet.setValue(dimApplicationIdName, emptyDimValue);
		
		if(request.dimBatchIdValue != null)
			dimensionValueSet.setValue(dimBatchIdName, request.dimBatchIdValue);
		else dimensionValueSet.setValue(dimBatchIdName, emptyDimValue);
		
		if(request.dimBizValue != null)
			dimensionValueSet.setValue(dimBizName, request.dimBizValue);
		else dimensionValueSet.setValue(dimBizName, emptyDimValue);
		
		if(request.dimNoticeTypeValue != null)
			dimensionValueSet.setValue(dimNoticeTypeName, request.dimNoticeTypeValue);
		else dimensionValueSet.setValue(dimNoticeTypeName, emptyDimValue);
		
		if(request.dimStageValue != null)
			dimensionValueSet.setValue(dimStageName, request.dimStageValue);
		else dimensionValueSet.setValue(dimStageName, emptyDimValue);
		
		if(request.dimActionValue != null)
			dimensionValueSet.setValue(dimActionName, request.dimActionValue);
		else dimensionValueSet.setValue(dimActionName, emptyDimValue);
		
		// The upload time is taken at send time; if formatting throws, the stack trace is printed
		// and "-" is used instead.
		String dimUploadTime = null;
		try {
			Date date= new Date();
			dimUploadTime = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(null != dimUploadTime && dimUploadTime.length() > 0)
			dimensionValueSet.setValue(dimTimeName, dimUploadTime);
		else dimensionValueSet.setValue(dimTimeName, emptyDimValue);
		
		if(request.dimHashCodeValue != null)
			dimensionValueSet.setValue(dimHashCodeName, request.dimHashCodeValue);
		else dimensionValueSet.setValue(dimHashCodeName, emptyDimValue);
		
		if(request.dimHitHashBatchValue != null)
			dimensionValueSet.setValue(dimHitHashBatchName, request.dimHitHashBatchValue);
		else dimensionValueSet.setValue(dimHitHashBatchName, emptyDimValue);
		
		if(request.dimSuccessValue != null)
			dimensionValueSet.setValue(dimSuccessName, request.dimSuccessValue);
		else dimensionValueSet.setValue(dimSuccessName, emptyDimValue);
		
		if(request.dimErrorCodeValue != null)
			dimensionValueSet.setValue(dimErrorCodeName, request.dimErrorCodeValue);
		else dimensionValueSet.setValue(dimErrorCodeName, emptyDimValue);
		
		if(request.dimErrorMsgValue != null)
			dimensionValueSet.setValue(dimErrorMsgName, request.dimErrorMsgValue);
		else dimensionValueSet.setValue(dimErrorMsgName, emptyDimValue);
		// The commit comes only after all thirteen dimensions and the measure are set.
		AppMonitor.Stat.commit(Constants.ut_page_update, Constants.ut_monitor_update, dimensionValueSet, measureValueSet);
	}
}
