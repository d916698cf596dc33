// Stand-in for AgentWeb's WebViewClient (com.just.agentweb): the platform one.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
