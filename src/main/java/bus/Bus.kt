/*
 * RxBusCommon is an event bus on a serialized PublishSubject. Observers get only events sent after
 * they subscribe, filtered by class with ofType, so subclasses match too. MessageBus keeps the
 * last Message per id under a lock.
 */
package bus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** The app's event bus: events sent are handed to the observers of their class. */
class RxBusCommon {
    /**
     * toSerialized lets send be called from several threads without overlapping onNext calls.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun send(event: Any) = subject.onNext(event)

    fun <T : Any> observe(eventClass: Class<T>): Observable<T> = subject.ofType(eventClass)
}

typealias RxBus = RxBusCommon

/** An order's data changed on the server. */
class OrderChangedEvent

/** Numbered messages; the last one sent under a number stays current. */
object MessageBus {
    private val sent = HashMap<Int, Message>()

    class Message(val id: Int) {
        fun send() {
            synchronized(sent) { sent[id] = this }
        }

        // Returns whatever was last sent under this id, which may be another instance with the
        // same id, or null before any send.
        fun current(): Message? = synchronized(sent) { sent[id] }
    }
}
