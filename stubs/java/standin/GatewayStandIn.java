/*
 * Stand-in for the payment gateway's form page (/_payment on payment-gateway.example), a billing
 * service that is not rebuilt here. It takes the form PayMentGateWay posts and answers every
 * payment unpaid, with a page that says so; no money moves and nothing is sent to surl or furl.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;

public class GatewayStandIn implements HttpHandler {

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String txnid = "";
		String amount = "";
		for (String field : ServiceStandIn.read(exchange.getRequestBody()).split("&")) {
			String[] pair = field.split("=", 2);
			String value = pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "";
			if (pair[0].equals("txnid")) {
				txnid = value;
			} else if (pair[0].equals("amount")) {
				amount = value;
			}
		}
		ServiceStandIn.send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>Payment " + txnid
				+ " of " + amount + ": unpaid.</p><p>This is a stand-in for the payment gateway: no payment is made.</p></body></html>");
	}
}
