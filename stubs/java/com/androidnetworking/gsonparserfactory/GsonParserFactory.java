/* Stand-in for Fast Android Networking's Gson parser factory (not served): the project parses its answers itself (JSONFactory), so no request here asks for it. */
package com.androidnetworking.gsonparserfactory;

public class GsonParserFactory {
}
