package com.peldeto.support.features.insurance.network

/**
 * The insurance endpoints on the CRM API; InsuranceService builds it but calls none yet.
 */
interface InsuranceApi
