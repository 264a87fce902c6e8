/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * Hands out the share service: one service per descriptor, the same object each time the
 * same descriptor is asked for. The service does no network (see StandInSocialService).
 */
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {

	private static final HashMap<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = sServices.get(descriptor);
		if (service == null) {
			service = new StandInSocialService(descriptor);
			sServices.put(descriptor, service);
		}
		return service;
	}
}
