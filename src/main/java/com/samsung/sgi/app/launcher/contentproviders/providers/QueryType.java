/*
 * Kinds of provider write; their ordinals are sent as the op parameter of notify URIs.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

public enum QueryType {
	QUERY_UNKOWN,
	QUERY_INSERT,
	QUERY_UPDATE,
	QUERY_DELETE,
}
