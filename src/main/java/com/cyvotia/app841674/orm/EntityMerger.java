package com.cyvotia.app841674.orm;

import com.cyvotia.app841674.event.IMessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Class to handle performing merges from external data into an existing 
 * collection of data. Designed for loading a fresh set of one same-level list 
 * of objects into an existing layer of objects. This could pull from a remote
 * datastore or it could be one set of data being copied over another.
 *
 * @param <E>	Datatype of the Entity to be merged.
 * @param <I>	Datatype of the identifier for an Entity element.
 */
public abstract class EntityMerger<E extends IEntity<I>, I>
{
	
	/**
	 * Performs merge on full set of external data with the full dataset.
	 * @param externalData The full set of data that the existing data will be
	 * merged into. This collection should not be filtered in any way as the
	 * merger will assume that any element of the dataset that is not present
	 * in the externalData collection should be deleted.
	 * @param callback Optional callback that will be notified of merge progress
	 * as a percent complete after each processed item.
	 * @return A MergeResult which details how the update was merged.
	 */
	public MergeResult merge(Collection<E> externalData, IMessageCallback callback)
	{
	
		MergeResult result = new MergeResult();
		
		Collection<I> updateIds 	= getMatchingIdentifiers(externalData);
		// This is the same collection getAllIdentifiers returned, and removeAll changes it, so
		// that method must return a collection the merger may modify.
		Collection<I> idsToDelete	= getAllIdentifiers();
		
		if (idsToDelete != null && updateIds != null)
			idsToDelete.removeAll(updateIds);
			
		// Total count for progress, e.g. 8 external items plus 2 stale ids gives 10, so each item
		// adds 10%.
		int numItemsToProcess = externalData.size() + idsToDelete.size();


		List<E> itemsToCreate		 	= new LinkedList<E>();
		List<E> itemsToUpdate		 	= new LinkedList<E>();
		List<I> itemIDsToDelete			= new LinkedList<I>();
		
		if ( (updateIds != null) && (updateIds.size() > 0) )
		{
			for (E externalItem : externalData)
			{
				I externalItemID = externalItem.getIdentifier();
				
				// Ids are removed once matched, so if an identifier appears twice in externalData,
				// its second item goes to create.
				if (!updateIds.contains(externalItemID)) {
					
					// not a problem, lets create it!
					itemsToCreate.add(externalItem);
				} else {
					itemsToUpdate.add(externalItem);
				}
				
				// Changes the collection returned by getMatchingIdentifiers.
				updateIds.remove(externalItemID);
				result.processed++;
				updateStatusMessage(result, callback, numItemsToProcess);
			}
			
			updateIds.clear();
			
		}  else {
			
			// With no matching ids, every external item is created.
			for (E externalItem : externalData)
			{
				// must need to insert them all then
				itemsToCreate.add(externalItem);
				result.processed++;
				updateStatusMessage(result, callback, numItemsToProcess);
			}
		}
		
		if (idsToDelete.size() > 0)
		{
			for (I id : idsToDelete)
			{
				itemIDsToDelete.add(id);
				result.processed++;
				updateStatusMessage(result, callback, numItemsToProcess);
			}
		}
		
		// The store is written only after all items are sorted, in the order create, update,
		// delete, and only with non-empty lists.
		if (itemsToCreate.size() > 0)
			result.created = create(itemsToCreate);
		if (itemsToUpdate.size() > 0)
			result.updated = update(itemsToUpdate);
		if (itemIDsToDelete.size() > 0)
			result.deleted = delete(itemIDsToDelete);
		
		return result;
	}
	
	
	private void updateStatusMessage(MergeResult result, IMessageCallback callback, int numItemsToProcess) {
		
		if (callback != null) {
			
			// Never runs with a zero total, because calls happen only per item; 3 of 8 gives 37.5,
			// which rounds to 38.
			int percentAt = Math.round( (result.processed / (float)numItemsToProcess) * 100);
			
			callback.onMessage("Updating..." + String.valueOf(percentAt) + "%" );
		}
		
	}
	
	/**
	 * Returns the identifiers of the entire set of data the merger will operate on.
	 * @return set of identifiers to perform merge request
	 * on
	 */
	public abstract Collection<I> getAllIdentifiers();
	
	
	/**
	 * Determines which of the identifiers have matches in the one to be merged.
	 * 
	 * @param externalData
	 * @return a collection of identifiers that are also in both the set of
	 * data to be merged and the current data.
	 */
	public abstract Collection<I> getMatchingIdentifiers(Collection<E> externalData);
	
	/**
	 * Removes an Entity with the provided identifier.
	 * @param identifier of the entity to delete
	 * @return True if successful, False otherwise
	 */
	public abstract boolean delete(I identifier);
	
	/**
	 * Removes Entities from the data store that are contained by the provided
	 * list of identifiers.
	 * 
	 * @param identifiers
	 * @return number of entities deleted
	 */
	public abstract int delete(Collection<I> identifiers);
	
	/**
	 * Updates Entities in the database that are contained by the provided
	 * list that was also in the update base objects. 
	 * 
	 * @param itemsToUpdate items to be updated to match the provided data.
	 * 
	 * @return number of entities updated
	 */	
	public abstract int update(Collection<E> itemsToUpdate);
	
	/**
	 * Creates Entities in the data store by iterating over the entire list of 
	 * the provided entities
	 * 
	 * @param entities to be created
	 * 
	 * @return number of entities created
	 */
	public abstract int create(Collection<E> entities);

		
}
