/*
 * Holds a recipe search filter for a GraphQL query, with each field wrapped in Apollo's Optional.
 * In that wrapper, Optional.Absent leaves a field unset, while Optional.Present carries a value,
 * including an explicit null. Callers can set only the five constructor parameters, and every
 * property declared in the class body stays Absent. Filters nest: orFilter, andFilter and
 * notFilter hold further instances, so equals, hashCode and toString recurse through them. equals
 * and hashCode cover the same 27 properties, so equal filters always hash alike.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional

/**
 * Callers set only title, website, author, published and orFilter. Leaving a parameter out keeps
 * it Absent, which equals treats as different from passing Optional.Present(null).
 */
class SearchableRecipeFilterInput(
     val title:Optional<SearchableStringFilterInput?>  = Optional.Absent,
     val website:Optional<SearchableStringFilterInput?>  = Optional.Absent,
     val author:Optional<SearchableStringFilterInput?>  = Optional.Absent,
     val published:Optional<SearchableBooleanFilterInput?>  = Optional.Absent,
     val orFilter: Optional<List<SearchableRecipeFilterInput?>?>  = Optional.Absent
) {

    /**
     * Each property from here to notFilter is a val fixed to Absent, with no constructor slot and
     * no setter. It is therefore Absent on every instance, and comparing or hashing it never tells
     * two filters apart.
     */
    val id: Optional<IdFilterInput?> = Optional.Absent
    val description: Optional<SearchableStringFilterInput?> = Optional.Absent
    val video: Optional<SearchableStringFilterInput?> = Optional.Absent
    val servings: Optional<SearchableStringFilterInput?> = Optional.Absent
    /**
     * skill, preptime and temperature take Optional<Any?>, so any value type fits. Their equality
     * would rest on the wrapped value's own equals.
     */
    val skill: Optional<Any?> = Optional.Absent
    val preptime: Optional<Any?> = Optional.Absent
    val cooktime: Optional<SearchableStringFilterInput?> = Optional.Absent
    val temperature: Optional<Any?> = Optional.Absent
    val slug: Optional<SearchableStringFilterInput?> = Optional.Absent
    val authorLink: Optional<SearchableStringFilterInput?> = Optional.Absent
    val method: Optional<SearchableStringFilterInput?> = Optional.Absent
    val categories: Optional<SearchableStringFilterInput?> = Optional.Absent

    val shopifyId: Optional<SearchableStringFilterInput?> = Optional.Absent
    val shopifyUrl: Optional<SearchableStringFilterInput?> = Optional.Absent
    val shopifyStageId: Optional<SearchableStringFilterInput?> = Optional.Absent
    val shopifyStageUrl: Optional<SearchableStringFilterInput?> = Optional.Absent
    val createdAt: Optional<SearchableStringFilterInput?> = Optional.Absent
    val  updatedAt: Optional<SearchableStringFilterInput?> = Optional.Absent
    val publishedAt: Optional<SearchableStringFilterInput?> = Optional.Absent
    val publishToWebsite: Optional<SearchableBooleanFilterInput?> = Optional.Absent
    /**
     * andFilter and orFilter hold lists of nested filters, and notFilter holds a single one.
     * Inside Present, the list and each of its elements may be null.
     */
    val andFilter: Optional<List<SearchableRecipeFilterInput?>?> = Optional.Absent
    val notFilter: Optional<SearchableRecipeFilterInput?> = Optional.Absent

    /**
     * Compares all 27 properties pairwise and returns false at the first difference. orFilter and
     * andFilter compare through List equality, which calls this method on each nested element, so
     * a whole filter tree is compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // The is-check also rejects null, so equals(null) returns false.
        if (other !is SearchableRecipeFilterInput) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (video != other.video) return false
        if (servings != other.servings) return false
        if (skill != other.skill) return false
        if (preptime != other.preptime) return false
        if (cooktime != other.cooktime) return false
        if (temperature != other.temperature) return false
        if (website != other.website) return false
        if (slug != other.slug) return false
        if (author != other.author) return false
        if (authorLink != other.authorLink) return false
        if (method != other.method) return false
        if (categories != other.categories) return false
        if (published != other.published) return false
        if (shopifyId != other.shopifyId) return false
        if (shopifyUrl != other.shopifyUrl) return false
        if (shopifyStageId != other.shopifyStageId) return false
        if (shopifyStageUrl != other.shopifyStageUrl) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (publishedAt != other.publishedAt) return false
        if (publishToWebsite != other.publishToWebsite) return false
        if (andFilter != other.andFilter) return false
        if (orFilter != other.orFilter) return false
        if (notFilter != other.notFilter) return false

        return true
    }

    /**
     * Folds each property's hash into result with the multiplier 31, in the same order as equals,
     * so equal filters produce equal hashes. For example, if id hashed to 2 and title to 5, result
     * would be 31*2+5 = 67 before description is folded in. Int arithmetic wraps silently on
     * overflow. Any property added to equals must also be added here.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + video.hashCode()
        result = 31 * result + servings.hashCode()
        result = 31 * result + skill.hashCode()
        result = 31 * result + preptime.hashCode()
        result = 31 * result + cooktime.hashCode()
        result = 31 * result + temperature.hashCode()
        result = 31 * result + website.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + authorLink.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + categories.hashCode()
        result = 31 * result + published.hashCode()
        result = 31 * result + shopifyId.hashCode()
        result = 31 * result + shopifyUrl.hashCode()
        result = 31 * result + shopifyStageId.hashCode()
        result = 31 * result + shopifyStageUrl.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + publishedAt.hashCode()
        result = 31 * result + publishToWebsite.hashCode()
        result = 31 * result + andFilter.hashCode()
        result = 31 * result + orFilter.hashCode()
        result = 31 * result + notFilter.hashCode()
        return result
    }

    /**
     * Prints all 27 properties, with the nested filters labelled and=, or= and not= rather than by
     * their property names. Nested instances print through their own toString.
     */
    override fun toString(): String {
        return "SearchableRecipeFilterInput(id=$id, title=$title, description=$description, video=$video, servings=$servings, skill=$skill, preptime=$preptime, cooktime=$cooktime, temperature=$temperature, website=$website, slug=$slug, author=$author, authorLink=$authorLink, method=$method, categories=$categories, published=$published, shopifyId=$shopifyId, shopifyUrl=$shopifyUrl, shopifyStageId=$shopifyStageId, shopifyStageUrl=$shopifyStageUrl, createdAt=$createdAt, updatedAt=$updatedAt, publishedAt=$publishedAt, publishToWebsite=$publishToWebsite, and=$andFilter, or=$orFilter, not=$notFilter)"
    }


}
