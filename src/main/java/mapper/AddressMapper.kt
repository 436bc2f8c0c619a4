/*
 * Builds a model Address from an AddressDto, creating a GeoPoint only when the dto has
 * coordinates.
 */
package mapper

import dto.AddressDto
import model.Address
import model.GeoPoint

object AddressMapper {
    fun toAddress(dto: AddressDto) =
        Address(dto.name, dto.components, dto.id, dto.coordinates?.let { GeoPoint(it.latitude, it.longitude) })
}
