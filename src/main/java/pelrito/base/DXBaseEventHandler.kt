package pelrito.base

import app.error.KeyedSingleObserver

abstract class DXBaseEventHandler<T> : KeyedSingleObserver<T>()
