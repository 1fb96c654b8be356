/*
 * Declares the launcher's remote calls as a Thrift-style service interface. Each call takes the
 * caller's TUserInfo first, names its arguments with ParameterName for the wire, and may fail with
 * TLauncherException or Thrift's TException. Requests and responses are the T-prefixed types of
 * this same package.
 */
package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.thriftcommon.annotaion.ParameterName;

import org.apache.thrift.TException;

/**
 * The live server's launcher calls.
 */
public class TLauncherService {
	public interface Iface {
		TSearchHotWordResp getSearchHotWord(@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("req") TSearchHotWordReq req) throws TLauncherException, TException;

		TNewVersionResp checkNewVersion(@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("req") TNewVersionReq req) throws TLauncherException, TException;

		/** the app stub folders to show */
		TVirtualFolderAppResp getVirtualFolderApps(@ParameterName("userInfo") TUserInfo userInfo)
				throws TLauncherException, TException;

		/** the apps related to packageName, under packageName's app type */
		TAssociateResp getAssociateApps(@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("packageName") String packageName) throws TLauncherException, TException;

		TClassFolderAppListResp getClassFolderAppList(@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("req") TClassFolderAppListReq req) throws TLauncherException, TException;

		/** Uploads usage events: logType "event", one JSON object a line in byteStream. */
		void uploadLog(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("req") TLogUploadRequest req)
				throws TLauncherException, TException;
	}
}
