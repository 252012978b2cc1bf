/*
 * Emits true downstream when the incoming LinkOff is null and false otherwise, once per upstream
 * value.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.LinkOff

class LinkOffNullCollector(private val downstream : FlowCollector<Boolean>) : FlowCollector<LinkOff?> {
    override suspend fun emit(value: LinkOff?){
        downstream.emit( value == null )
    }
}
