/*
 * An empty support-library fragment that adds no views or behaviour of its own.
 */
package com.pelvolix.mlds.business.active.view;

public class ActiveFragment extends android.support.v4.app.Fragment {
}
