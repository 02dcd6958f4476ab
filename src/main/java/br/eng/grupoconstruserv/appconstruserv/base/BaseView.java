package br.eng.grupoconstruserv.appconstruserv.base;

import android.content.Context;

/**
 * Exposes the Context that controllers and helpers use to reach resources.
 * Declared in Java, so that a Fragment's own getContext() implements it.
 */
public interface BaseView {
    Context getContext();
}
