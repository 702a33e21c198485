/*
 * Assigns integer priorities to features, keyed by the class's simple name. A static block
 * registers only GrayRoundRectFeature, at 50. Names that are not in the map get priority 0.
 */
package com.taobao.qui.image.feature;

import com.taobao.qui.image.feature.extend.GrayRoundRectFeature;

import java.util.HashMap;

public class FeatureFactory {
	public static HashMap<String, Integer> PriorityMap = new HashMap<String, Integer>();
	
	public static final int Priority_100 = 100;
	public static final int Priority_50  = 50;
	public static final int Priority_20  = 20;
	public static final int Priority_0   = 0;
	
	static {
		PriorityMap.put(GrayRoundRectFeature.class.getSimpleName(), 50);
	}
	
	public static int getFeaturePriority(String featureTag){
		Integer i = PriorityMap.get(featureTag);
		if(i == null){
			return 0;
		}
		return i;
	}
	
	//c1 > c2, return > 0
	public static int compareFeaturePriority(String c1, String c2){
		// For example, GrayRoundRectFeature compared with an unregistered name gives 50 - 0 = 50.
		return getFeaturePriority(c1) - getFeaturePriority(c2);
	}
}
