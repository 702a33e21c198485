/*
 * Holds the class name that UploaderCreator loads by reflection to build the uploader manager.
 */
package com.brinoro.export;

public class Constants {
	public final static String NAME_UPLOADER_MANAGER = "com.brinoro.implement.UploaderManager";
}
