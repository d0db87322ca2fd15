// Stand-in for Flutter's embedding: method channels, with a messenger that plays the Dart side.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    internal fun setHandler(name: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(name) else handlers[name] = handler
    }

    /** Sends [call] on channel [name] as the Dart side would; notImplemented where no handler is set. */
    fun send(name: String, call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[name]
        if (handler == null) result.notImplemented() else handler.onMethodCall(call, result)
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setHandler(name, handler)
}
