package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.nio.ByteBuffer;

import org.apache.thrift.TBaseHelper;

public class TLogUploadRequest {

	@Index(1)
	public String logType;

	@Index(2)
	public ByteBuffer byteStream;

	/**
	 * Reading replaces the stored buffer with whatever TBaseHelper.rightSize returns, then returns that buffer's
	 * whole backing array, or null.
	 */
	public byte[] getByteStream() {
		setByteStream(TBaseHelper.rightSize(this.byteStream));
		return byteStream == null ? null : byteStream.array();
	}

	public String getLogType() {
		return logType;
	}

	public void setByteStream(ByteBuffer byteStream) {
		this.byteStream = byteStream;
	}

	/**
	 * Wraps the array without copying it. A null array makes ByteBuffer.wrap throw.
	 */
	public void setByteStream(byte[] byteStream) {
		this.setByteStream(ByteBuffer.wrap(byteStream));
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

}
