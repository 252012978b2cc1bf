/*
 * Passes only true values downstream; false values are dropped without emitting anything.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.flow.FlowCollector

class ActiveFilterCollector(private val downstream : FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean){
        if( value ) downstream.emit( value )
    }
}
