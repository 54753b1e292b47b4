/*
 * Contract for turning a request's raw response bytes into a Response.
 */
package com.fz.louyouhui.assigner.parser;

import com.fz.louyouhui.assigner.request.RequestTask;

public interface IResponseParser {
	public Response parseResponse(byte[] data, RequestTask requestTask);
}
