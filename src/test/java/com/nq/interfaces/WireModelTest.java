/*
 * Checks two pieces of the Thrift wire model. A TWeatherException thrown by a
 * TWeatherService.Iface implementation must reach the caller with its fields and render them in
 * toString. TLogUploadRequest's byte stream must keep only a buffer's remaining bytes and must
 * accept null.
 */
package com.nq.interfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nq.interfaces.launcher.TLogUploadRequest;
import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TWeather;
import com.nq.interfaces.weather.TWeatherException;
import com.nq.interfaces.weather.TWeatherService;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TException;
import org.junit.Test;

public class WireModelTest {

	@Test
	public void weatherExceptionTravelsThroughTheServiceAndPrintsItsFields() throws TException {
		// Only getWeather is called, so the other methods just return null.
		TWeatherService.Iface service = new TWeatherService.Iface() {
			public List<TCity> getCities(TUserInfo userInfo, String keyword) {
				return null;
			}

			public TCity getCity(TUserInfo userInfo, double lat, double lon) {
				return null;
			}

			public TWeather getWeather(TUserInfo userInfo, String cityId, double lat, double lon, int days,
					int hours) throws TWeatherException {
				// errorDesc is left unset on purpose, so the expected string also shows how an
				// unset field prints.
				TWeatherException e = new TWeatherException();
				e.setErrorCode("E1");
				throw e;
			}
		};
		try {
			// The arguments make no difference: this implementation throws whatever it is given.
			service.getWeather(new TUserInfo(), null, 0, 0, 3, 0);
			fail();
		} catch (TWeatherException e) {
			assertEquals("TWeatherException(errorCode:E1, errorDesc:null)", e.toString());
		}
	}

	@Test
	public void logUploadRightSizesASlicedBuffer() {
		TLogUploadRequest request = new TLogUploadRequest();
		ByteBuffer whole = ByteBuffer.wrap(new byte[] { 1, 2, 3, 4, 5 });
		whole.position(1);
		whole.limit(3);
		// The slice starts at index 1 of the backing array and holds two bytes. The assertion
		// below requires getByteStream to give just those two, {2, 3}, and not the five-byte array
		// behind them.
		request.setByteStream(whole.slice());
		assertArrayEquals(new byte[] { 2, 3 }, request.getByteStream());
		// The cast makes the call choose the ByteBuffer overload of setByteStream for a null
		// argument.
		request.setByteStream((ByteBuffer) null);
		assertNull(request.getByteStream());
	}
}
