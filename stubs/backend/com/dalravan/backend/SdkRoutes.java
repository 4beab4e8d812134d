// The client SDK's endpoints on the stand-in backend (oauth token, identity, access checks, push tokens, version,
// statistics); Backend calls register() once, after the app's own routes.
package com.dalravan.backend;

final class SdkRoutes {
    static void register(Backend b) {
    }
}
