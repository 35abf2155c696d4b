/*
 * Wraps each web service method in a typed helper. Each helper passes the method name and its
 * parameter pairs to call, which builds a SOAP 1.1 request, sends it over HTTP and returns the
 * reply body. The helpers only cast that reply and leave parsing the records to their callers. The
 * location-based methods read Values.lat and Values.lng at call time.
 */
package ir.norvarel.music.app.connection;

import com.onlinefood.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import ir.norvarel.music.app.MainActivity;
import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Values;

/**
 * The web service's methods. Each call blocks, so callers run it off the UI thread. A list reply is
 * a SoapObject of records, a scalar reply a SoapPrimitive. The address is the server_url setting.
 */
public class ConnectionPool {

	private static final String NAMESPACE = "http://tempuri.org/";

	public SoapObject GetCompaniesIncludeDiscounted() throws Exception {
		return (SoapObject) call("GetCompaniesIncludeDiscounted", "lat", Values.lat, "lng", Values.lng);
	}

	/**
	 * Uses whatever Values.isService holds at the moment of the call.
	 */
	public SoapObject ConnectGetCompanies(int cateId) throws Exception {
		return ConnectGetCompanies(cateId, Values.isService);
	}

	/** The places (isService false) or the services of cateId, nearest first. */
	public SoapObject ConnectGetCompanies(int cateId, boolean isService) throws Exception {
		return (SoapObject) call("GetCompanies", "cateId", cateId, "isService", isService, "lat", Values.lat, "lng", Values.lng);
	}

	public SoapPrimitive ConnectGetShippingCostOfDistance(int companyId, double lat, double lng) throws Exception {
		return (SoapPrimitive) call("GetShippingCostOfDistance", "companyId", companyId, "lat", lat, "lng", lng);
	}

	public SoapPrimitive ConnectAccess(String code) throws Exception {
		return (SoapPrimitive) call("Access", "code", code);
	}

	/**
	 * Sends the line's product id and the line's own count, not the product's current count.
	 */
	public SoapPrimitive CalculatePrice(BasketModel aBasketModel) throws Exception {
		return (SoapPrimitive) call("CalculatePrice", "productId", aBasketModel.aKala.id, "count", aBasketModel.count);
	}

	public SoapObject ConnectGetProducts(int companyId, int cateId) throws Exception {
		return (SoapObject) call("GetProducts", "companyId", companyId, "cateId", cateId);
	}

	public SoapObject ConnectGetCategories(int companyId) throws Exception {
		return (SoapObject) call("GetCategories", "companyId", companyId);
	}

	public SoapObject ConnectGetComments(int companyId) throws Exception {
		return (SoapObject) call("GetComments", "companyId", companyId);
	}

	public SoapObject ConnectGetPictures(int productId) throws Exception {
		return (SoapObject) call("GetPictures", "productId", productId);
	}

	public SoapPrimitive ConnectRemovePicture(int pictureId) throws Exception {
		return (SoapPrimitive) call("RemovePicture", "pictureId", pictureId);
	}

	public SoapObject ConnectGetCities() throws Exception {
		return (SoapObject) call("GetCities");
	}

	public SoapPrimitive ConnectLogCall(int companyId) throws Exception {
		return (SoapPrimitive) call("LogCall", "companyId", companyId);
	}

	/**
	 * Sends method with its parameters, given as name, value, name, value..., and returns the
	 * reply's result element.
	 */
	private Object call(String method, Object... params) throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, method);
		for (int i = 0; i < params.length; i += 2)
			request.addProperty((String) params[i], params[i + 1]);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Turns on ksoap2's .NET mode, so the request's elements are written the way .NET SOAP
		// services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// A new transport is made per call. MainActivity.context must already be set, because the
		// address is read from its resources.
		HttpTransportSE transport = new HttpTransportSE(MainActivity.context.getString(R.string.server_url));
		// The SOAPAction header is the namespace followed by the method name.
		transport.call(NAMESPACE + method, envelope);
		// Returns the result element; a fault reply makes getResponse throw, so the caller gets an
		// exception instead of a result.
		return envelope.getResponse();
	}
}
