/*
 * Groups four String fields (package name, signature, md5 and patch algorithm), indexed 1 to 4,
 * behind getters and setters that store and return the values unchanged. Every field is null until
 * set. TNewVersionResp has a field with the same name, patchAlgorithm.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

public class TNewVersionReq {
	@Index(1)
	public String pkgName;
	@Index(2)
	public String signature;
	@Index(3)
	public String md5;

	@Index(4)
	public String patchAlgorithm;

	public String getMd5() {
		return md5;
	}

	public String getPatchAlgorithm() {
		return patchAlgorithm;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getSignature() {
		return signature;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPatchAlgorithm(String patchAlgorithm) {
		this.patchAlgorithm = patchAlgorithm;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
