package app.dns

import com.google.gson.reflect.TypeToken

/** Gson type of the provider catalogue JSON (key_cached_catalog_json). */
class CatalogTypeToken : TypeToken<List<DnsProviderModel>>()
