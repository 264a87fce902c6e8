/*
 * Stand-in for the Umeng social SDK (not the real SDK).
 * The entity a share is made for: here it only carries the descriptor the service was
 * obtained with, and is handed to SnsPostListener.onComplete after a share.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

	private final String mDescriptor;

	public SocializeEntity(String descriptor) {
		this.mDescriptor = descriptor;
	}

	@Override
	public String toString() {
		return "SocializeEntity[" + mDescriptor + "]";
	}
}
